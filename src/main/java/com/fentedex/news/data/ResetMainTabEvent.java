package com.fentedex.news.data;

import app.event.BaseLikeData;

/**
 * The main bottom tabs go back to their built-in icons and titles.
 */
public class ResetMainTabEvent extends BaseLikeData {
}
