/*
 * Decides whether content may play on Android from its allowed platform list. The list is taken
 * from the content's own video file when the content is a movie or episode that has one, and is
 * otherwise fetched through Api.
 */
package com.talnemex.v3.interactors.accessability

import com.talnemex.api.Api
import com.talnemex.content.IContent
import com.talnemex.data.EpisodeData
import com.talnemex.data.MovieData
import com.talnemex.data.VideoFile
import com.talnemex.mvp.interactors.SingleInteractor
import rx.Single

class CheckPlatformRestrictionInteractor : SingleInteractor<PlatformRestriction, IContent> {
    override fun interact(content: IContent): Single<PlatformRestriction> {
        val videoFile: VideoFile? = when (content) {
            is MovieData -> content.videoFile
            is EpisodeData -> content.videoFile
            else -> null
        }
        return (if (videoFile != null) Single.just(videoFile.allowed_platforms) else Api()
            .getVideoFileFor(content).map { it?.allowed_platforms }.toSingle())
            .map { allowedFor ->
                PlatformRestriction(allowedFor?.contains("android") == false, allowedFor ?: emptyList())
            }
    }
}
