/**
 * Pairs a text string with a lang string in two package-visible fields.
 */
public class IntlText {

    String lang;
    String text;
}
