/*
 * One shared instance stands for the unresolved outcome; compare with INSTANCE.
 */
package resolution;

public final class FeatureUnresolved extends FeatureResolution {
    public static final FeatureUnresolved INSTANCE = new FeatureUnresolved();
}
