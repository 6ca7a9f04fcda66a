package com.telvarix.android.core.presentation.emoney

import android.os.Looper
import androidx.compose.ui.semantics.getOrNull
import app.di.CoreComponentImpl
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Result
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A signed-in shop owner, as the screens of a session find it: signed in through the app's own login use case. */
object SignedIn {
    val graph: CoreComponentImpl get() = CoreApplication.baseObjectGraph as CoreComponentImpl

    fun ensure() {
        if (!graph.userSessionManager().activeUserSession.isAuthenticated || CoreApplication.userObjectGraph == null) {
            val login = graph.loginUseCaseProvider.get()
            val result = runBlocking { login.authenticateWithPassword("owner@shop.invalid", "secret-1") }
            check(result is Result.Success) { result }
            login.completeLogin("owner@shop.invalid", result.data)
        }
        idleUntil { CoreApplication.userObjectGraph != null }
    }
}

/** Runs the main looper until [done] holds, while the server stand-in answers on its own thread. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The texts the Compose screens inside [root] show, read from their semantics. */
fun composeTexts(root: android.view.View): List<String> {
    val texts = mutableListOf<String>()
    fun node(n: androidx.compose.ui.semantics.SemanticsNode) {
        n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.forEach { texts += it.text }
        n.children.forEach(::node)
    }
    fun view(v: android.view.View) {
        if (v is androidx.compose.ui.platform.ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
    }
    view(root)
    return texts
}
