/*
 * Gson exclusion rule, shared as a single instance, that drops each field carrying @SkipField.
 * JsonAttributeUtils registers it for both directions.
 */
package rogo.iot.module.rogocore.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class SkipFieldStrategy implements ExclusionStrategy {
    // singleton instance of SkipFieldStrategy
    private static final ExclusionStrategy instance = new SkipFieldStrategy();

    private SkipFieldStrategy() {
    }

    /**
     * @return an instance of skipping field strategy
     */
    public static ExclusionStrategy getInstance() {
        return instance;
    }

    @Override
    public boolean shouldSkipField(final FieldAttributes attributes) {
        // This lookup only works because SkipField has RUNTIME retention.
        return attributes.getAnnotation(SkipField.class) != null;
    }

    @Override
    public boolean shouldSkipClass(final Class<?> clazz) {
        // Whole classes are never excluded; only annotated fields are.
        return false;
    }
}
