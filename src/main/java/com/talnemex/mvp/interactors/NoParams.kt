package com.talnemex.mvp.interactors

/**
 * Params of interactors that need none.
 */
class NoParams
