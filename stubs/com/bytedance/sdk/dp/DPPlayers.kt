// Stand-in for the drama SDK's players. A player is a renderer, so each is a plain view built in code
// (a TextView with the drama's title and episode) that reports plays to the host's listeners.
package com.bytedance.sdk.dp

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The fragment of a player widget: one TextView, filled and played by its widget once the view exists. */
class DPPlayerFragment : Fragment() {
    internal var widget: PlayerWidget? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        playerText(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        widget?.onShown(view as TextView)
    }

    override fun onDestroyView() {
        widget?.view = null
        super.onDestroyView()
    }
}

/** White text on black, centred: the stand-in's picture. */
internal fun playerText(context: Context) = TextView(context).apply {
    gravity = Gravity.CENTER
    textSize = 18f
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.BLACK)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

/** What a play reports: index, drama_id (Long), title, desc, type, total (Int), cover_image, status. */
internal fun playMap(drama: DPDrama, index: Int): MutableMap<String, Any> = hashMapOf(
    "index" to index,
    "drama_id" to drama.id,
    "title" to drama.title,
    "desc" to drama.desc,
    "type" to drama.type,
    "total" to drama.total,
    "cover_image" to drama.coverImage,
    "status" to drama.status
)

/** A widget whose [fragment] shows [view]; it plays when the view is created. */
internal abstract class PlayerWidget : IDPWidget {
    private val playerFragment = DPPlayerFragment().also { it.widget = this }
    override val fragment: Fragment get() = playerFragment
    var view: TextView? = null
    protected var destroyed = false

    fun onShown(view: TextView) {
        this.view = view
        if (!destroyed) play()
    }

    /** Plays what the widget stands at. */
    protected abstract fun play()

    override fun destroy() {
        destroyed = true
        playerFragment.widget = null
    }
}

/**
 * The episode player of [drama], starting at [startIndex]. Each move asks [listener] `isNeedBlock`; a
 * blocked episode waits in `showAdIfNeeded` for its callback, any other plays at once (`onDPVideoPlay`).
 */
internal class DramaDetailWidget(
    private val drama: DPDrama?,
    startIndex: Int,
    private val listener: IDPDramaListener?
) : PlayerWidget() {
    private var current = startIndex
    private var blocked = false
    /** True while the listener decides; a move it makes then only moves the player. */
    private var checking = false

    override fun play() = setCurrentDramaIndex(current)

    override fun setCurrentDramaIndex(index: Int) {
        if (destroyed) return
        val drama = drama ?: run {
            view?.text = "短剧不存在"
            listener?.onDPRequestFail(-2, "drama not found", HashMap())
            return
        }
        current = index.coerceIn(1, drama.total.coerceAtLeast(1))
        if (checking) {
            render(drama)
            return
        }
        val episode = current
        val map = playMap(drama, episode)
        checking = true
        val block = try {
            listener?.isNeedBlock(drama, episode, map) == true
        } finally {
            checking = false
        }
        if (!block) return playEpisode(drama, episode, map)
        current = episode
        blocked = true
        render(drama)
        var used = false
        listener?.showAdIfNeeded(drama, {
            if (!used && !destroyed) {
                used = true
                playEpisode(drama, episode, map)
            }
        }, map)
    }

    private fun playEpisode(drama: DPDrama, episode: Int, map: MutableMap<String, Any>) {
        current = episode
        blocked = false
        render(drama)
        listener?.onDPVideoPlay(map)
    }

    private fun render(drama: DPDrama) {
        view?.text = "${drama.title}\n第${current}集 / 共${drama.total}集" + if (blocked) "\n未解锁" else ""
    }
}

/** The draw feed: one of [dramas] at a time, each play told to [listener]; a tap moves to the next drama. */
internal class DrawWidget(private val dramas: List<DPDrama>, private val listener: IDPDrawListener?) : PlayerWidget() {
    private var position = 0
    private var episode = 1

    override fun play() {
        val view = view ?: return
        view.setOnClickListener { next() }
        val drama = dramas.getOrNull(position) ?: run {
            view.text = "暂无短剧"
            return
        }
        view.text = "${drama.title}\n第${episode}集 / 共${drama.total}集"
        listener?.onDPVideoPlay(playMap(drama, episode))
    }

    /** Moves to the next drama, round to the first after the last. */
    private fun next() {
        if (destroyed || dramas.isEmpty()) return
        position = (position + 1) % dramas.size
        episode = 1
        listener?.onDPPageChange(position)
        play()
    }

    /** Moves the drama on screen to episode [index]. */
    override fun setCurrentDramaIndex(index: Int) {
        if (destroyed) return
        episode = index.coerceAtLeast(1)
        play()
    }
}

/** A drama card: a plain view of [drama] that starts, stops, pauses and mutes. */
internal class DramaCard(override val drama: DPDrama, context: Context, params: DPWidgetDramaCardParams) : IDPElement {
    override val view: TextView = playerText(context)
    private var playing = params.autoPlay
    private var muted = params.muteDefault
    private var destroyed = false

    init {
        render()
    }

    override fun setMute(mute: Boolean) {
        muted = mute
        render()
    }

    override fun start() {
        playing = !destroyed
        render()
    }

    override fun stop() {
        playing = false
        render()
    }

    override fun pause() = stop()

    override fun destroy() {
        destroyed = true
        stop()
    }

    private fun render() {
        view.text = drama.title + "\n" + (if (playing) "播放中" else "已暂停") + if (muted) " · 静音" else ""
    }
}
