package app.ads.provider;

/**
 * Supplies a single string value on demand, such as a user agent.
 */
public interface StringProvider {

    /**
     * Returns string value
     * @return string value
     */
    String getValue();
}
