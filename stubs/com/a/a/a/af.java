// Stand-in for the bundled ads SDK's request payload.
package com.a.a.a;

public class af {
}
