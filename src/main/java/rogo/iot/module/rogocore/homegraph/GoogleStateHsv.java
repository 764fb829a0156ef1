package rogo.iot.module.rogocore.homegraph;

/** ColorSetting trait as a color: {"color": {"spectrumHsv": {...}}}. */
public class GoogleStateHsv extends GoogleStateBase {
    private GoogleColor color;

    public GoogleStateHsv(GoogleColor color) {
        this.color = color;
    }
}
