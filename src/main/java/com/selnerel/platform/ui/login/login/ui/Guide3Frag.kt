/*
 * Supplies the third page of the guide pager. The view is inflated in onCreateView and kept in
 * binding, and onActivityCreated then fills its two texts from LangComm and sets its picture.
 */
package com.selnerel.platform.ui.login.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selnerel.platform.R
import com.selnerel.platform.databinding.GuideFragBinding
import com.selnerel.platform.utils.LangComm

class Guide3Frag : Fragment() {
    lateinit var binding: GuideFragBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GuideFragBinding.inflate(inflater,container, false)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * This runs after onCreateView, so binding is already set here; reading it any earlier would
     * throw because it is lateinit.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.tv1.text= LangComm.getString("lang_key_18")
        binding.tvInfo.text =LangComm.getString("lang_key_19")
        binding.image.setImageResource(R.mipmap.back_guide3)


    }
}
