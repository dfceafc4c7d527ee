package app.login.ui;

public class Instantiator {
    /**
     * Uses the public no-arg constructor; null when there is none or it throws.
     */
    public static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            Logger.warn("Can't instantiate %s, %s", clazz, e.getMessage());
            return null;
        }
    }
}
