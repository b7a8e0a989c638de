/*
 * The single shared instance of the Play services version check.
 */
package availability;

public final class ApiAvailability extends ApkAvailability {
    public static final ApiAvailability INSTANCE = new ApiAvailability();
}
