package ads.core.model.placement;

/** How a reward video is to be shown; the channel's video has no options. */
public class ShowOptions {
}
