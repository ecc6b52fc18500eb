/*
 * Sends mediation config and stats requests through the ProtoService base, which targets the
 * mediation server URL passed in the constructor. Each public fetch passes a proto request and a
 * short endpoint tag to requestBytes, then parses the returned bytes as a MediationResponse.
 * createRequest builds the payload through bodyHandler, whose fillRequest attaches a device-info
 * header to either request type. Callers share one instance through a lazily created static field.
 */
package app.brain.core;

import app.errors.RequestException;
import app.media.MediaRecord;
import app.mediation.ConfigRequest;
import app.mediation.MediationResponse;
import app.mediation.RequestHeader;
import app.mediation.StatsRequest;
import app.net.ProtoService;
import app.security.EncryptedPayload;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public final class ConfigLoader extends ProtoService {

    public static ConfigLoader instance;

    /**
     * Builder for the request payload.
     */
    public final RequestBuilder bodyHandler = new RequestBuilder() {
        @Override
        public void fillRequest(MessageLite.Builder builder, MediaRecord record) {
            // Only ConfigRequest and StatsRequest builders get a header. A builder of any other
            // type passes through unchanged.
            if (builder instanceof ConfigRequest.Builder) {
                ((ConfigRequest.Builder) builder).setHeader(
                    RequestHeader.newBuilder().setDeviceInfo(record)
                );
            } else if (builder instanceof StatsRequest.Builder) {
                ((StatsRequest.Builder) builder).setHeader(
                RequestHeader.newBuilder().setDeviceInfo(record)
                );
            }
        }
    };

    public ConfigLoader() {
        super(ServerUrls.MEDIATION_SERVER);
    }

    /**
     * Returns an instance.
     */
    public static synchronized ConfigLoader getInstance() {
        // The method is synchronized, so concurrent first calls create a single instance.
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    @Override
    public final EncryptedPayload.Builder createRequest(GeneratedMessageLite request, String nonce) {
        // Goes through buildFallbackRequest, so device info is gathered with the slow collection
        // path rather than the quick one.
        return bodyHandler.buildFallbackRequest(request, nonce);
    }

    /**
     * Downloads the mediation config from the servers.
     * Returns the config, or null if it could not be loaded.
     */
    public MediationResponse getConfig(ConfigRequest request) throws InvalidProtocolBufferException, RequestException {
        byte [] bytes = requestBytes(request, "conf");
        // A null from requestBytes becomes a null result rather than an exception. Malformed bytes
        // still throw InvalidProtocolBufferException from parseFrom.
        if (bytes == null) {
            return null;
        }
        return MediationResponse.parseFrom(bytes);
    }

    /**
     * Downloads stats from the servers.
     * Returns the stats, or null if they could not be loaded.
     */
    public MediationResponse getStats(StatsRequest request) throws InvalidProtocolBufferException, RequestException {
        // Same flow as getConfig, but with the "stat" tag.
        byte[] bytes = requestBytes(request, "stat");
        if (bytes == null) {
            return null;
        }
        return MediationResponse.parseFrom(bytes);
    }
}
