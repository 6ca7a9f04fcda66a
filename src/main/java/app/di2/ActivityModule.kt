package app.di2

import android.app.Activity
import dagger.Module

/**
 * Dagger module holding the activity.
 */
@Module
class ActivityModule(@JvmField val activity: Activity)
