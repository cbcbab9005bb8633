package nordemex.richdadpoordad;

/**
 * Web screen: the latest videos.
 */
public class home_videos extends otherapps {

    public home_videos() {
        pageUrl = "https://www.youtube.com/c/ExampleChannel/videos";
    }
}
