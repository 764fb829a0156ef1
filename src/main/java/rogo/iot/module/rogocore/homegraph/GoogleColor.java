package rogo.iot.module.rogocore.homegraph;

/**
 * The "color" object of the ColorSetting trait: either spectrumHsv or temperatureK. The unset one
 * stays null and is left out of the JSON.
 */
public class GoogleColor {
    private GoogleSpectrumHsv spectrumHsv;
    private Integer temperatureK;

    public GoogleColor(GoogleSpectrumHsv spectrumHsv) {
        this.spectrumHsv = spectrumHsv;
    }

    GoogleColor(int temperatureK) {
        this.temperatureK = temperatureK;
    }
}
