package app.jsbridge;

/**
 * Bridge handler of the article template page. template holds the template html once read from
 * the assets, for every later article.
 */
public class NewsTemplateHandler {
    public static String template;
}
