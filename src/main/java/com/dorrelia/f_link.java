/*
 * Joins six install_test strings once, at class load, into the base location that all Firebase
 * references use.
 */
package com.dorrelia;

public class f_link {
    public static String link;
    static {
        link = install_test.link1+install_test.link2+install_test.link3+install_test.link4+install_test.link5+install_test.link6;
    }

}
