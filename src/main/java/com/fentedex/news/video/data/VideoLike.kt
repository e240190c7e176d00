/*
 * Carries a ListVideo as like-event data built on BaseLikeData.
 */
package com.fentedex.news.video.data

import app.event.BaseLikeData

import com.fentedex.news.data.ListVideo

data class VideoLike(var video: ListVideo) : BaseLikeData()
