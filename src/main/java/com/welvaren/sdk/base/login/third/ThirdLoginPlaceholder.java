/*
 * Empty package-private class with no members or behavior.
 */
package com.welvaren.sdk.base.login.third;

class ThirdLoginPlaceholder {
}
