package media;

/** Extra parameters of one show, handed unchanged to the displayer; none are defined yet. */
public final class ShowParams {
}
