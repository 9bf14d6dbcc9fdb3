package app.calendar.service.request;

/**
 * Asks whether a stored event still uses the image file at the given path as its associator.
 */
public class AvailabilityRequest {

    private final String imagePath;

    /**
     * The path is kept as given; null is not rejected.
     */
    public AvailabilityRequest(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
