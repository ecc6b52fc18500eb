package app.brain.core;

import app.errors.RequestException;
import app.media.AppEvent;
import app.media.ResultMessage;
import app.net.ProtoService;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Sends app events to the event server.
 */
public final class EventClient extends ProtoService {

    /**
     * Set lazily by getInstance under the class lock.
     */
    public static EventClient instance;

    public EventClient() {
        // Requests go to the event server URLs under the /events/ path.
        super(ServerUrls.EVENT_SERVER);
    }

    public static synchronized EventClient getInstance() {
        if (instance == null) {
            instance = new EventClient();
        }
        return instance;
    }

    /**
     * Sends one event. Returns the server's reply, or null for an empty reply.
     */
    public ResultMessage fetchEventResponse(AppEvent event)
            throws RequestException, InvalidProtocolBufferException {
        byte[] bytes = requestBytes(event, "event");
        // A null body from requestBytes means an empty reply. It is reported as null, not as an
        // empty ResultMessage.
        if (bytes == null) {
            return null;
        }
        // Malformed bytes throw InvalidProtocolBufferException to the caller.
        return ResultMessage.parseFrom(bytes);
    }
}
