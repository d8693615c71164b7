// Stand-in for the bundled ads SDK's response handler.
package com.a.a.a;

public class g {
}
