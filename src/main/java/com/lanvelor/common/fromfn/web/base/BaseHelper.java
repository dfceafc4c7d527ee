/*
 * Package-private class that declares no members or behaviour.
 */
package com.lanvelor.common.fromfn.web.base;

class BaseHelper 
{
}
