/*
 * Top-level and extension functions that forward each call unchanged to a0_2 or b0_2. The JvmName
 * makes Java callers see them as static methods of z_2. The File, OutputStream, Socket and Path
 * extensions return k0_2, and the File, InputStream, Socket and Path readers return m0_2.
 */
@file:JvmName("z_2")

package bl

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.file.OpenOption
import java.nio.file.Path
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

fun a(file: File): k0_2 = a0_2.a(file)

fun b(): k0_2 = b0_2.a()

fun c(sink: k0_2): n_2 = b0_2.b(sink)

fun d(source: m0_2): o_2 = b0_2.c(source)

fun AssertionError.e(): Boolean = a0_2.b(this)

/**
 * Same as g with append left at false.
 */
fun File.f(): k0_2 = g()

fun File.g(append: Boolean = false): k0_2 = a0_2.d(this, append)

fun OutputStream.h(): k0_2 = a0_2.e(this)

fun Socket.i(): k0_2 = a0_2.f(this)

/**
 * The Animal Sniffer annotation exempts this java.nio.file use from its API signature check.
 */
@IgnoreJRERequirement
fun Path.j(vararg options: OpenOption): k0_2 = a0_2.g(this, *options)

fun File.l(): m0_2 = a0_2.i(this)

fun InputStream.m(): m0_2 = a0_2.j(this)

fun Socket.n(): m0_2 = a0_2.k(this)

@IgnoreJRERequirement
fun Path.o(vararg options: OpenOption): m0_2 = a0_2.l(this, *options)
