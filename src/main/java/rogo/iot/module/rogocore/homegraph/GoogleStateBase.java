package rogo.iot.module.rogocore.homegraph;

/**
 * State of one device in a Home Graph report; each subclass adds the trait fields it reports,
 * named as Google expects them.
 */
public abstract class GoogleStateBase {
}
