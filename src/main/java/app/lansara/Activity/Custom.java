package app.lansara.Activity;

/**
 * Compile-time switches read by ad code; both are constants, so changing them needs a rebuild.
 */
public class Custom {

    //set true to enable ads
    public static final boolean enableLoad = true;

    //set true when you want to show dummy ads to test
    public static final boolean testMode = false;
}
