package com.selnerel.platform.ui.home.home_page.device_home

// Splits the comma-separated payload; the parts are not used
internal object OnMessageEventSplit: (String)-> Unit
{
    // An empty string gives one empty part. Nothing is returned or stored.
    override fun invoke(data: String)
    {
        data.split(",")
    }
}
