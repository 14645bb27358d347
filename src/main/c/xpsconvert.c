/*
 * The app's JNI glue for pdf.convert.XpsTask: counts, renders and converts the pages of the first
 * document of an XPS or OXPS file with libgxps, on cairo image and PDF surfaces.
 */
#include <math.h>

#include <cairo.h>
#include <cairo-pdf.h>
#include <libgxps/gxps.h>

#include "pdf_convert_XpsTask.h"

/* XPS measures in 1/96 inch, PDF in points */
#define POINTS_PER_XPS_UNIT (72.0 / 96.0)

static void throw_io(JNIEnv *env, GError *error, const char *message)
{
    jclass exception = (*env)->FindClass(env, "java/io/IOException");
    (*env)->ThrowNew(env, exception, error ? error->message : message);
    g_clear_error(&error);
}

/* The first document of the file at path, or NULL with an IOException thrown. */
static GXPSDocument *open_document(JNIEnv *env, jstring path)
{
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    GFile *file = g_file_new_for_path(name);
    (*env)->ReleaseStringUTFChars(env, path, name);

    GError *error = NULL;
    GXPSFile *xps = gxps_file_new(file, &error);
    g_object_unref(file);
    GXPSDocument *document = xps ? gxps_file_get_document(xps, 0, &error) : NULL;
    if (xps)
        g_object_unref(xps);
    if (document && gxps_document_get_n_pages(document) == 0) {
        g_object_unref(document);
        document = NULL;
    }
    if (!document)
        throw_io(env, error, "The document has no pages");
    return document;
}

/* The page at index, or NULL with an IOException thrown. */
static GXPSPage *open_page(JNIEnv *env, GXPSDocument *document, jint index)
{
    GError *error = NULL;
    GXPSPage *page = NULL;
    if (index >= 0 && (guint) index < gxps_document_get_n_pages(document))
        page = gxps_document_get_page(document, index, &error);
    if (!page)
        throw_io(env, error, "The page does not exist");
    return page;
}

/* Renders the page; FALSE with an IOException thrown when it fails. */
static gboolean render(JNIEnv *env, GXPSPage *page, cairo_t *cr)
{
    GError *error = NULL;
    if (gxps_page_render(page, cr, &error))
        return TRUE;
    throw_io(env, error, "The page could not be rendered");
    return FALSE;
}

JNIEXPORT jint JNICALL Java_pdf_convert_XpsTask_countPages(JNIEnv *env, jclass cls, jstring path)
{
    GXPSDocument *document = open_document(env, path);
    if (!document)
        return 0;
    jint count = gxps_document_get_n_pages(document);
    g_object_unref(document);
    return count;
}

JNIEXPORT jintArray JNICALL Java_pdf_convert_XpsTask_renderPage(JNIEnv *env, jclass cls,
                                                               jstring path, jint index)
{
    GXPSDocument *document = open_document(env, path);
    if (!document)
        return NULL;
    GXPSPage *page = open_page(env, document, index);
    g_object_unref(document);
    if (!page)
        return NULL;

    gdouble width, height;
    gxps_page_get_size(page, &width, &height);
    cairo_surface_t *surface = cairo_image_surface_create(CAIRO_FORMAT_ARGB32, (int) ceil(width),
                                                          (int) ceil(height));
    cairo_t *cr = cairo_create(surface);
    /* an opaque white page, so that the premultiplied pixels are the plain ones */
    cairo_set_source_rgb(cr, 1, 1, 1);
    cairo_paint(cr);
    gboolean rendered = render(env, page, cr);
    cairo_destroy(cr);
    g_object_unref(page);

    jintArray pixels = NULL;
    if (rendered) {
        cairo_surface_flush(surface);
        jint size[2] = {cairo_image_surface_get_width(surface), cairo_image_surface_get_height(surface)};
        int stride = cairo_image_surface_get_stride(surface);
        unsigned char *data = cairo_image_surface_get_data(surface);
        pixels = (*env)->NewIntArray(env, 2 + size[0] * size[1]);
        (*env)->SetIntArrayRegion(env, pixels, 0, 2, size);
        for (int y = 0; y < size[1]; y++)
            (*env)->SetIntArrayRegion(env, pixels, 2 + y * size[0], size[0],
                                      (const jint *) (data + y * stride));
    }
    cairo_surface_destroy(surface);
    return pixels;
}

JNIEXPORT void JNICALL Java_pdf_convert_XpsTask_convert(JNIEnv *env, jobject task, jstring path,
                                                       jstring output_path)
{
    GXPSDocument *document = open_document(env, path);
    if (!document)
        return;
    jmethodID on_page = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, task), "onPage", "(II)V");
    const char *output = (*env)->GetStringUTFChars(env, output_path, NULL);
    cairo_surface_t *pdf = cairo_pdf_surface_create(output, 1, 1);
    (*env)->ReleaseStringUTFChars(env, output_path, output);

    guint count = gxps_document_get_n_pages(document);
    for (guint i = 0; i < count && cairo_surface_status(pdf) == CAIRO_STATUS_SUCCESS; i++) {
        GXPSPage *page = open_page(env, document, i);
        if (!page)
            break;
        gdouble width, height;
        gxps_page_get_size(page, &width, &height);
        cairo_pdf_surface_set_size(pdf, width * POINTS_PER_XPS_UNIT, height * POINTS_PER_XPS_UNIT);
        cairo_t *cr = cairo_create(pdf);
        cairo_scale(cr, POINTS_PER_XPS_UNIT, POINTS_PER_XPS_UNIT);
        gboolean rendered = render(env, page, cr);
        cairo_show_page(cr);
        cairo_destroy(cr);
        g_object_unref(page);
        if (!rendered)
            break;
        (*env)->CallVoidMethod(env, task, on_page, (jint) (i + 1), (jint) count);
        if ((*env)->ExceptionCheck(env))
            break;
    }
    g_object_unref(document);

    cairo_surface_finish(pdf);
    cairo_status_t status = cairo_surface_status(pdf);
    cairo_surface_destroy(pdf);
    if (status != CAIRO_STATUS_SUCCESS && !(*env)->ExceptionCheck(env))
        throw_io(env, NULL, cairo_status_to_string(status));
}
