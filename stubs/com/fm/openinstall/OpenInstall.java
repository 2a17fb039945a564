// Stand-in for the OpenInstall SDK: install attribution is not available; a sign-up is not reported.
package com.fm.openinstall;

public class OpenInstall {
    public static void reportRegister() {
    }
}
