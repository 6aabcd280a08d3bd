/*
 * Marked with @ServiceImpl and adds no members to PageService.
 */
package app.page.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.page.common.text.page.module.PageService;

@ServiceImpl
public class PageServiceImpl implements PageService {
}
