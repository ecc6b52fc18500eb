package api;

/** The ad-id type that mediation takes; com.appbrain.AdId is the one implementation. */
public interface AdIdentifier {
}
