package shop.types;
