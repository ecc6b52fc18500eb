package app.brain.core;

import app.media.MediaRecord;
import app.security.EncryptedPayload;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import java.util.Collections;
import java.util.List;

/**
 * Base class for creating requests to the server. Subclasses fill in the
 * request body.
 */
public abstract class RequestBuilder {

    /**
     * Shared device-info collector used by both buildRequest variants.
     */
    public final AdRequestBuilder defaults = AdRequestBuilder.withLocation();
    /**
     * May be null; listOrEmpty gives a non-null view.
     */
    public final List extras;

    public RequestBuilder() {
        this(null);
    }

    public RequestBuilder(List extras) {
        this.extras = extras;
    }

    public final EncryptedPayload.Builder buildRequestWith(GeneratedMessageLite body, String algorithm, MediaRecord info) {
        // Order matters: the body builder must be filled before it is serialized into the nonce
        // below.
        MessageLite.Builder builder = body.toBuilder();
        fillRequest(builder, info);
        EncryptedPayload.Builder request = EncryptedPayload.newBuilder();
        // The filled body is built and serialized into the envelope's nonce field.
        request.setNonce(ByteString.copyFrom(builder.build().toByteArray()));
        request.setAlgorithm(algorithm);
        return request;
    }

    /**
     * Returns a request with the given body and algorithm, filled with
     * device information collected using the optional extras.
     */
    public final EncryptedPayload.Builder buildRequest(GeneratedMessageLite body, String algorithm) {
        return buildRequestWith(body, algorithm, defaults.collectQuick(extras));
    }

    /**
     * Same as {@link #buildRequest(GeneratedMessageLite, String)} but collects the
     * device information with {@link AdRequestBuilder#collectSlow(List)}.
     */
    public final EncryptedPayload.Builder buildFallbackRequest(GeneratedMessageLite body, String algorithm) {
        return buildRequestWith(body, algorithm, defaults.collectSlow(extras));
    }

    public final List listOrEmpty() {
        // Returns the shared immutable empty list when no extras were given.
        return (extras == null) ? Collections.EMPTY_LIST : extras;
    }

    /**
     * Fills in the request based on the given info record.
     */
    public abstract void fillRequest(MessageLite.Builder request, MediaRecord info);
}
