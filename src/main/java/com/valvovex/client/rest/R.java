package com.valvovex.client.rest;

public final class R
{
    private R()
    {
    }
}
