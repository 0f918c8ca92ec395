package hu.rensadex.views;

/**
 * Common interface for all the views
 */
public interface ViewInterface
{
    /**
     * Is called when the language is changed, so the view can update its texts
     */
    void langChanged();
}
