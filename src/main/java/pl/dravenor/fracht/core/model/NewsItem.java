package pl.dravenor.fracht.core.model;

/**
 * A news entry of the news screens of other Fracht apps; this app has none.
 */
public class NewsItem {
}
