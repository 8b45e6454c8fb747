package com.calrivik.web.util;

/**
 * Stand-in for the name lifecycle's ViewModelProvider.Factory has in bytecode, which Java source
 * can't import: WebViewModelFactory implements it under that name.
 */
public interface ViewModelProvider$Factory extends androidx.lifecycle.ViewModelProvider.Factory {
}
