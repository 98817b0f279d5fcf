/*
 * Declares a tag and an empty main method, which does nothing when run.
 */
package com.pt.gamesdk.common;

public class rePServer {
    private static final String TAG = "rePServer";
    private static String setStr1="";
    private static boolean setBoolean1=false;
    private static boolean setBoolean2=false;
    private static String setStr2="";
    public static void main(String[] args) {
    }
    
}
