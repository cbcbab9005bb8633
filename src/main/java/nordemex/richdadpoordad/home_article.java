package nordemex.richdadpoordad;

/**
 * Web screen: the articles.
 */
public class home_article extends otherapps {

    public home_article() {
        pageUrl = "http://www.example.com/articles";
    }
}
