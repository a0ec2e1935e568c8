/*
 * Shows the second guide page: it uses the same GuideFragBinding layout as the first page, but
 * with the lang_key_16 title, the lang_key_17 text and the back_guide2 image.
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

/**
 * 引导页第二页
 */
class Guide2Frag: Fragment() {
    lateinit var binding: GuideFragBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GuideFragBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * The texts and the image are set after onCreateView has assigned binding, which the fragment
     * lifecycle order guarantees.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.tv1.text=LangComm.getString("lang_key_16")
        binding.tvInfo.text= LangComm.getString("lang_key_17")
        binding.image.setImageResource(R.mipmap.back_guide2)
    }
   
}
