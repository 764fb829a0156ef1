package rogo.iot.module.rogocore.homegraph;

/** ColorSetting trait as a temperature: {"color": {"temperatureK": 4000}}. */
public class GoogleStateKelvin extends GoogleStateBase {
    private GoogleColor color;

    public GoogleStateKelvin(int kelvin) {
        this.color = new GoogleColor(kelvin);
    }
}
