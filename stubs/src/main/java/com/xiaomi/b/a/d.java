// Stand-in for the Xiaomi push SDK's base type of a stats item (not available here).
package com.xiaomi.b.a;

public class d {
}
