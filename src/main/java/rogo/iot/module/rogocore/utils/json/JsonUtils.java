package rogo.iot.module.rogocore.utils.json;

/**
 * Name used by most callers for the attribute-aware Gson wrapper; same behaviour as
 * {@link JsonAttributeUtils} (IAttr/IValue adapters, @SkipField and transient fields dropped).
 */
public class JsonUtils extends JsonAttributeUtils {
}
