// Stand-in for the Xiaomi push SDK's performance stats item (not available here): event type e,
// name f, sub type g, code a, count b and cost c.
package com.xiaomi.b.a;

public class c_2 extends d {
    public int a, e, g;
    public long b, c;
    public String f;

    public static c_2 c() {
        return new c_2();
    }

    // The item as one line of text for an upload.
    public String b() {
        return e + "#" + f + "#" + g + "#" + a + "#" + b + "#" + c;
    }
}
