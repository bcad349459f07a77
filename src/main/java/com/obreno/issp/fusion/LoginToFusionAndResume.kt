/*
 * Stores a login result in FusionManager.isLogin and resumes the continuation with that value.
 */
package com.obreno.issp.fusion

import com.obreno.issp.utils.log.DFSLog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Login to fusion
 */
internal suspend fun loginToFusionAndResume(continuation: Continuation<Boolean>) {
    // The || skips the logout and second login when the first login succeeds.
    FusionManager.isLogin = FusionManager.login() || FusionManager.let {
        DFSLog.d("Fusion: retry login after logout")
        it.logout()
        it.login()
    }
    continuation.resume(FusionManager.isLogin)
}
