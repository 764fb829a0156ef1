// Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh.transport.ConfigModelPublicationSet).
package no.nordicsemi.android.mesh.transport;

public class ConfigModelPublicationSet extends MeshMessage {

    public ConfigModelPublicationSet(int elementAddress, int publishAddress, int appKeyIndex, boolean credentialFlag, int publishTtl, int publicationSteps, int publicationResolution, int publishRetransmitCount, int publishRetransmitIntervalSteps, int modelId) {
        super(0x03, concat(le(2, elementAddress, 2, publishAddress, 2, (appKeyIndex & 0x0FFF) | (credentialFlag ? 1 << 12 : 0), 1, publishTtl,
                1, (publicationSteps & 0x3F) | (publicationResolution << 6), 1, (publishRetransmitCount & 0x07) | (publishRetransmitIntervalSteps << 3)),
                modelIdBytes(modelId)), null);
    }
}
