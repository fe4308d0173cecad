// Stand-in for the licence server, which can't be had here: it always refuses.
package licensing;

public final class LicenseServer {

    /**
     * @return false: every licence is refused
     */
    public static boolean isLicensed(final String packageName) {
        return false;
    }
}
