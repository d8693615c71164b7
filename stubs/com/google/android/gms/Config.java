// Stand-in for an outside call of unknown purpose; it has no effect here.
package com.google.android.gms;

public class Config {
    public static void cc() {
    }
}
