package online.prireren.page
