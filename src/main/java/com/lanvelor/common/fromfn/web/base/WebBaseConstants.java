/*
 * Public class that declares no constants or other members.
 */
package com.lanvelor.common.fromfn.web.base;

public class WebBaseConstants {
}
