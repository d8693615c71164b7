// Stand-in for the bundled ads SDK's network client: no network, the requests are dropped.
package com.a.a.a;

public class a_2 {
    public void a(String message, af payload, g response) {
    }

    public void b(String message, af payload, g response) {
    }
}
