package com.amazon.enterprise.access.android.ui.base

import androidx.lifecycle.LifecycleObserver

// Marker for observers that follow the app's foreground/background lifecycle
interface AppForegroundBackgroundObserver : LifecycleObserver
